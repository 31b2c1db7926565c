/*
 * Renders a list of hex-encoded clock records as RecyclerView rows, one record per row.
 * onCreateViewHolder inflates each row, and Holder caches its views. onBindViewHolder parses the
 * record at the bound position into on/off times, a type, a week mask and optional start/end
 * minutes. It then picks which views to show and fills their text according to the type.
 * formatWeekDays turns the week mask into localized day names for repeating records. Clicks and
 * long clicks on a row are forwarded, with the row's position, to the listener field when it is
 * non-null.
 */
package com.brivaro.doorbell.ui.activity.smartdev.adapter;

import listener.ClockItemListener;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;

import java.util.List;

import app.util.HexBinaryUtils;

public class SmartClockPopAdapter extends RecyclerView.Adapter<SmartClockPopAdapter.Holder> {
    /**
     * Indexed by bit position minus one in the week mask. Mask character 1 maps to Saturday and
     * character 7 to Sunday; character 0 is the once flag read in onBindViewHolder.
     */
    int[] weekDayStrings = {R.string.voice_service_saturday,
            R.string.voice_service_friday,
            R.string.voice_service_thursday,
            R.string.voice_service_wednesday,
            R.string.voice_service_tuesday,
            R.string.voice_service_monday,
            R.string.voice_service_sunday};
    private List items;
    private ClockItemListener listener;


    private Context context;

    /**
     * Keeps the given list itself rather than a copy, so getItemCount and binding read its current
     * contents. Every element must be a String, because onBindViewHolder casts it.
     */
    public SmartClockPopAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
    }


    @Override
    public SmartClockPopAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; parent is
        // passed so the row's layout params resolve against it.
        View view = LayoutInflater.from(context).inflate(com.brivaro.doorbell.R.layout.item_pop_same_clock_layout, parent, false);
        return new Holder(view);
    }

    /**
     * Walks the mask from character 1 onward and appends the day name plus a space for each '1'.
     * The result therefore ends with a space, and is empty when no day bit is set. The mask may
     * hold at most eight characters, since index i - 1 must stay inside the seven-entry day table.
     * Each character must be a decimal digit, or parseInt throws. Example: "01000001" yields the
     * Saturday and Sunday names.
     */
    private String formatWeekDays(String week) {
        StringBuffer weekBuffer = new StringBuffer();

        for (int i = 1; i < week.length(); i++) {
            if (1 == Integer.parseInt(String.valueOf(week.charAt(i)))) {
                weekBuffer.append(context.getString(weekDayStrings[i - 1]));
                weekBuffer.append(" ");
            }
        }
        return weekBuffer.toString();
    }


    @Override
    public void onBindViewHolder(final SmartClockPopAdapter.Holder holder, final int position) {
        // Rows are recycled and type 5 hides the clock views, so each binding first restores the
        // default visibility before the type switch adjusts it.
        holder.clockLayout.setVisibility(View.VISIBLE);
        holder.delayLayout.setVisibility(View.GONE);
        holder.typeText.setVisibility(View.VISIBLE);
        holder.timerText.setVisibility(View.VISIBLE);
        // Hex record: enabled flag, on hour/minute, off hour/minute, type, week mask and optional start/end minutes
        String clock = (String) items.get(position);

        // Characters 0-1 are compared as text, not parsed. Every other field is a pair of hex
        // digits, so a record shorter than 14 characters makes substring throw.
        String clockKai = clock.substring(0, 2);
        Log.e("SmartClockPopAdapter", "=====isEnabled" + clockKai);

        // Example: a record starting "01081E" gives openHour 8 and openMin 30, since 0x1E is 30.
        int openHour = Integer.parseInt(clock.substring(2, 4), 16);
        Log.e("SmartClockPopAdapter", "=====onHour" + openHour);

        int openMin = Integer.parseInt(clock.substring(4, 6), 16);
        Log.e("SmartClockPopAdapter", "=====onMinute" + openMin);

        int closeHour = Integer.parseInt(clock.substring(6, 8), 16);
        Log.e("SmartClockPopAdapter", "=====offHour" + closeHour);

        int closeMin = Integer.parseInt(clock.substring(8, 10), 16);
        Log.e("SmartClockPopAdapter", "=====offMinute" + closeMin);

        int type = Integer.parseInt(clock.substring(10, 12), 16);
        Log.e("SmartClockPopAdapter", "=====type" + type);

        // The week byte becomes a binary string. Its first character is the once flag, and its
        // remaining characters drive formatWeekDays.
        String week_binary = HexBinaryUtils.hexToBinary(clock.substring(12, 14));

        int start_minutes = 0;
        int end_minutes = 0;

        // Only a 26-character record carries the four-digit start and end minute fields;
        // characters 14-17 are never read. Shorter records leave both values at 0, which case 4
        // shows as 0 hours 0 minutes.
        if (clock.length()==26){
            start_minutes = Integer.parseInt(clock.substring(18, 22), 16);
            end_minutes = Integer.parseInt(clock.substring(22, 26), 16);

        }

        Log.e("SmartClockPopAdapter", "=====week" + week_binary);


        // Only the exact text "01" selects the open action label; any other flag value shows the
        // close label.
        if ("01".equals(clockKai)) {
            holder.actionText.setText(context.getString(R.string.add_clock_open));
        } else {
            holder.actionText.setText(context.getString(R.string.add_clock_close));
        }

        // Hidden by default; only case 4 makes the duration line visible again.
        holder.durationText.setVisibility(View.GONE);

        // A set leading bit shows a fixed one-time label instead of the weekday list.
        boolean isOnce = (week_binary.charAt(0) == '1') ? true : false;

        // Types 1 and 2 show a single on or off time, 3 and 4 show an on-off range, and 5 shows a
        // delay instead of a clock. Any other value leaves the time and type texts as they were
        // last set on this holder.
        switch (type) {
            case 1:
                String openHourText = String.valueOf(openHour);
                // Zero-pads to two digits, so hour 8 and minute 5 display as "08:05".
                openHourText = (openHour < 10) ? "0" + openHourText : openHourText;
                String openMinText = String.valueOf(openMin);
                openMinText = (openMin < 10) ? "0" + openMinText : openMinText;
                holder.timerText.setText(openHourText + ":" + openMinText);

                if (isOnce) {
                    holder.typeText.setText(context.getString(R.string.supervisorycontrol_start_time)
                            + " | "
                            + context.getString(R.string.plug_clock_on_time));
                } else {
                    holder.typeText.setText(context.getString(R.string.supervisorycontrol_start_time)
                            + " | "
                            + formatWeekDays(week_binary));
                }
                break;
            case 2:
                String closeHourText = String.valueOf(closeHour);
                closeHourText = (closeHour < 10) ? "0" + closeHourText : closeHourText;
                String closeMinText = String.valueOf(closeMin);
                closeMinText = (closeMin < 10) ? "0" + closeMinText : closeMinText;
                holder.timerText.setText(closeHourText + ":" + closeMinText);
                if (isOnce) {
                    holder.typeText.setText(context.getString(R.string.supervisorycontrol_end_time)
                            + " | "
                            + context.getString(R.string.plug_clock_on_time));
                } else {
                    holder.typeText.setText(context.getString(R.string.supervisorycontrol_end_time)
                            + " | "
                            + formatWeekDays(week_binary));
                }
                break;
            case 3:
                String strOnHour = String.valueOf(openHour);
                strOnHour = (openHour < 10) ? "0" + strOnHour : strOnHour;
                String strOnMin = String.valueOf(openMin);
                strOnMin = (openMin < 10) ? "0" + strOnMin : strOnMin;
                String strOffHour = String.valueOf(closeHour);
                strOffHour = (closeHour < 10) ? "0" + strOffHour : strOffHour;
                String strOffMin = String.valueOf(closeMin);
                strOffMin = (closeMin < 10) ? "0" + strOffMin : strOffMin;
                // Shows the on time followed by the off time, for example 07:00-22:30.
                holder.timerText.setText(strOnHour + ":" + strOnMin + "-" + strOffHour + ":" + strOffMin);

                if (isOnce) {
                    holder.typeText.setText(context.getString(R.string.plug_clock_status3)
                            + " | "
                            + context.getString(R.string.plug_clock_once_pop));
                } else {
                    holder.typeText.setText(context.getString(R.string.plug_clock_status3)
                            + " | "
                            + formatWeekDays(week_binary));
                }
                break;
            case 4:
                holder.durationText.setVisibility(View.VISIBLE);
                String startHourText = String.valueOf(openHour);
                startHourText = (openHour < 10) ? "0" + startHourText : startHourText;
                String startMinText = String.valueOf(openMin);
                startMinText = (openMin < 10) ? "0" + startMinText : startMinText;
                String endHourText = String.valueOf(closeHour);
                endHourText = (closeHour < 10) ? "0" + endHourText : endHourText;
                String endMinText = String.valueOf(closeMin);
                endMinText = (closeMin < 10) ? "0" + endMinText : endMinText;
                holder.timerText.setText(startHourText + ":" + startMinText + "-" + endHourText + ":" + endMinText);

                if (isOnce) {
                    holder.typeText.setText(context.getString(R.string.plug_clock_status2)
                            + " | "
                            + context.getString(R.string.plug_clock_once_pop));
                } else {
                    holder.typeText.setText(context.getString(R.string.plug_clock_status2)
                            + " | "
                            + formatWeekDays(week_binary));
                }

                // Splits the stored minute counts into hours and minutes; for example, 90 becomes
                // 1 hour 30 minutes. These parts are not zero-padded.
                int start_selfhour = start_minutes / 60;
                int start_selfmin = start_minutes % 60;
                int end_selfhour = end_minutes / 60;
                int end_selfmin = end_minutes % 60;

                holder.durationText.setText(context.getString(R.string.circle_start_time)
                        + ":" + start_selfhour + context.getString(R.string.add_clock_hour)
                        + start_selfmin + context.getString(R.string.add_clock_min)
                        + "   "
                        + context.getString(R.string.circle_end_time)
                        + ":" + end_selfhour + context.getString(R.string.add_clock_hour)
                        + end_selfmin + context.getString(R.string.add_clock_min));
                break;
            case 5:
                // The delay reuses characters 2-5 as one four-digit hex minute count instead of
                // separate hour and minute bytes. For example, "005A" is 90 minutes, shown as hour
                // 1 and minute 30.
                int delayTime = Integer.parseInt(clock.substring(2, 6), 16);
                holder.clockLayout.setVisibility(View.GONE);
                holder.delayLayout.setVisibility(View.VISIBLE);
                holder.durationText.setVisibility(View.GONE);
                // These views are hidden only for type 5 and are set visible again at the start of
                // each binding.
                holder.typeText.setVisibility(View.GONE);
                holder.timerText.setVisibility(View.GONE);
                holder.delayHourText.setText(String.valueOf(delayTime / 60));
                holder.delayMinText.setText(String.valueOf(delayTime % 60));
                break;
        }

        // Both listeners capture the position given at bind time. Returning true consumes the long
        // press, so the plain click listener does not also fire.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // This adapter always passes 0 for the two trailing arguments.
                    listener.onItemClick(position,0,0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's views once per inflated row, so each binding reuses them instead of
     * searching again.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private TextView timerText;
        private TextView typeText;
        private TextView actionText;
        private TextView durationText;
        private LinearLayout delayLayout;
        private LinearLayout clockLayout;
        private TextView delayHourText;
        private TextView delayMinText;

        public Holder(View itemView) {
            super(itemView);
            this.timerText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_timer);
            this.typeText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_timer_type);
            this.actionText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_timer_action);
            this.durationText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_time_long);
            this.delayLayout = itemView.findViewById(com.brivaro.doorbell.R.id.lin_delay);
            this.clockLayout = itemView.findViewById(com.brivaro.doorbell.R.id.lin_clock);
            this.delayHourText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_delay_hour);
            this.delayMinText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_delay_min);
        }
    }
}
