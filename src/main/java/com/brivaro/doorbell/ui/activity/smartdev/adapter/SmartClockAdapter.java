/*
 * Lists a smart device's schedule entries in a RecyclerView. Each item is a hex string that
 * onBindViewHolder parses field by field into a time text, a repeat text and a type label. Fields
 * sit at fixed two-character offsets: enable flag, on hour, on minute, off hour, off minute, type
 * and a week byte that HexBinaryUtils turns into a binary string. Items of 26 characters also
 * carry two four-digit minute counts. binaryToWeekText turns the binary week into day names. Taps
 * and long presses go to the ClockItemListener given through setListener, which must be set before
 * rows are bound.
 */
package com.brivaro.doorbell.ui.activity.smartdev.adapter;

import listener.ClockItemListener;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;

import java.util.List;

import app.util.HexBinaryUtils;

public class SmartClockAdapter extends RecyclerView.Adapter<SmartClockAdapter.Holder> {
    /**
     * Raw list whose elements are cast to String when bound; this adapter only reads it.
     */
    private List items;
    private ClockItemListener listener;
    private Context context;

    /**
     * Day string ids by bit position: character i (counting from 1) of the binary week uses
     * weekNames[i-1], so index 0 is the Saturday string and index 6 the Sunday string.
     */
    int[] weekNames = {R.string.voice_service_saturday, R.string.voice_service_friday,R.string.voice_service_thursday,R.string.voice_service_wednesday,R.string.voice_service_tuesday,R.string.voice_service_monday,R.string.voice_service_sunday};

    public SmartClockAdapter(List items,Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Two exact patterns map to the all-day and workday strings. Otherwise the loop starts at
     * character 1, because character 0 is the one-shot flag the caller checks, and appends a day
     * name plus a space for each '1'. For example, "01000001" gives the Saturday and Sunday names
     * with a trailing space. A character that is not a digit makes parseInt throw, and the
     * caller's catch handles it.
     */
    private String binaryToWeekText(String binarySystem) {
        Log.e("SmartClockAdapter", "binarySystem" + binarySystem);
        if("01111111".equals(binarySystem)){
            return this.context.getString(R.string.socket_timing_all_day);
        }else if("00111110".equals(binarySystem)){
            return this.context.getString(R.string.voice_service_workday);
        }else{
            StringBuilder sb = new StringBuilder();
            for(int i=1;i<binarySystem.length();i++){
                int dayFlag =Integer.parseInt(String.valueOf(binarySystem.charAt(i)));
                if(1==dayFlag){   //设置了星期，显示
                    sb.append(this.context.getString(weekNames[i-1]));
                    sb.append(" ");
                }
            }
            return sb.toString();
        }
    }
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.getTimeLongText().setVisibility(View.VISIBLE);
        holder.getWeekText().setVisibility(View.VISIBLE);
        holder.getTimeText().setVisibility(View.VISIBLE);
        holder.getContentLayout().setVisibility(View.VISIBLE);
        holder.getDelayLayout().setVisibility(View.GONE);
        String data = (String) items.get(position);
        // Defaults of 0 mean a type 4 entry shorter than 26 characters shows zero hours and
        // minutes for both durations.
        int onHour = 0, onMinute = 0, offHour = 0, offMinute = 0, type = 0,onTime = 0,offTime = 0;
        try {
            //数据解析
            String isEnabled = data.substring(0, 2); //是否启用
            Log.e("SmartClockAdapter", "=====isEnabled" + isEnabled);
            onHour = Integer.parseInt(data.substring(2, 4), 16);  //onHour
            Log.e("SmartClockAdapter", "=====onHour" + onHour);
            onMinute = Integer.parseInt(data.substring(4, 6), 16);
            Log.e("SmartClockAdapter", "=====onMinute" + onMinute);
            offHour = Integer.parseInt(data.substring(6, 8), 16);
            Log.e("SmartClockAdapter", "=====offHour" + offHour);
            offMinute = Integer.parseInt(data.substring(8, 10), 16);
            Log.e("SmartClockAdapter", "=====offMinute" + offMinute);
            type = Integer.parseInt(data.substring(10, 12), 16);
            Log.e("SmartClockAdapter", "=====type" + type);
            String week = data.substring(12, 14);
            week = HexBinaryUtils.hexToBinary(week);  //周期；
            // Only a 26-character entry carries the two minute counts at 18-22 and 22-26;
            // characters 14-18 are not read.
            if(data.length()==26) {
                onTime = Integer.parseInt(data.substring(18, 22), 16);
                offTime = Integer.parseInt(data.substring(22, 26), 16);
            }

            Log.e("SmartClockAdapter", "=====week" + week);
            // Only "01" counts as enabled; any other flag draws the row in grey with the switch
            // off.
            if ("01".equals(isEnabled)) {
                holder.getSwitchImage().setImageResource(R.mipmap.button_switch_on);
                holder.getTimeLongText().setTextColor(this.context.getResources().getColor(R.color.black));
                holder.getWeekText().setTextColor(this.context.getResources().getColor(R.color.text_color));
                holder.getTimeText().setTextColor(this.context.getResources().getColor(R.color.text_color));
            } else {
                holder.getSwitchImage().setImageResource(R.mipmap.button_switch_off);
                holder.getTimeLongText().setVisibility(View.VISIBLE);
                holder.getWeekText().setVisibility(View.VISIBLE);
                holder.getTimeText().setVisibility(View.VISIBLE);
                holder.getTimeLongText().setTextColor(this.context.getResources().getColor(R.color.common_color_999999));
                holder.getWeekText().setTextColor(this.context.getResources().getColor(R.color.common_color_999999));
                holder.getTimeText().setTextColor(this.context.getResources().getColor(R.color.common_color_999999));
            }
            // Hidden for every type; only type 4 shows it again below.
            holder.getTimeLongText().setVisibility(View.GONE);
            boolean isOnce = false;
            // A leading '1' in the binary week marks a one-shot entry, which shows a fixed text
            // instead of day names.
            if ('1' == week.charAt(0)) {
                isOnce = true;
            }
            // A type outside 1 to 5 sets no text, so the row keeps whatever its recycled views
            // last held.
            switch (type) {
                case 1: {  //开启
                    String hour = String.valueOf(onHour);
                    String minute = String.valueOf(onMinute);
                    // Single digits get a leading zero, so 8 and 5 read as 08:05.
                    if (onHour < 10) {
                        hour = "0" + hour;
                    }

                    if (onMinute < 10) {
                        minute = "0" + minute;
                    }

                    holder.getTimeText().setText(hour + ":" + minute);

                    if (isOnce) {
                        holder.getWeekText().setText(this.context.getString(R.string.plug_clock_on_time));
                    } else {
                        //周期按周和按天的循环
                        holder.getWeekText().setText(binaryToWeekText(week));
                    }
                    holder.getTypeText().setText(this.context.getString(R.string.add_clock_time_open));
                    break;
                }
                case 2: {  //关闭
                    String hour = String.valueOf(offHour);
                    String minute = String.valueOf(offMinute);
                    if (offHour < 10) {
                        hour = "0" + hour;
                    }
                    if (offMinute < 10) {
                        minute = "0" + minute;
                    }
                    holder.getTimeText().setText(hour + ":" + minute);
                    if (isOnce) {
                        holder.getWeekText().setText(this.context.getString(R.string.plug_clock_on_time));
                    } else {
                        //周期按周和按天的循环
                        holder.getWeekText().setText(binaryToWeekText(week));
                    }
                    holder.getTypeText().setText(this.context.getString(R.string.add_clock_time_close));
                    break;
                }
                // Shows the on time and off time as one range, such as 08:00-18:30.
                case 3: {  //开一段时间
                    String hour_on = String.valueOf(onHour);
                    if (onHour < 10) {
                        hour_on = "0" + hour_on;
                    }
                    String minute_on = String.valueOf(onMinute);
                    if (onMinute < 10) {
                        minute_on = "0" + minute_on;
                    }
                    String hour_off = String.valueOf(offHour);
                    if (offHour < 10) {
                        hour_off = "0" + hour_off;
                    }
                    String minute_off = String.valueOf(offMinute);
                    if (offMinute < 10) {
                        minute_off = "0" + minute_off;
                    }
                    holder.getTimeText().setText(hour_on + ":" + minute_on + "-" + hour_off + ":" + minute_off);
                    if (isOnce) {
                        holder.getWeekText().setText(this.context.getString(R.string.plug_clock_once_pop));
                    } else {
                        //周期按周和按天的循环
                        holder.getWeekText().setText(binaryToWeekText(week));
                    }
                    holder.getTypeText().setText(this.context.getString(R.string.plug_clock_status3));
                    break;
                }
                case 4: {  //延时关闭
                    // Duration line shown only for this type; for example, onTime 90 reads as 1
                    // hour 30 minutes through the hour and minute strings.
                    holder.getTimeLongText().setVisibility(View.VISIBLE);
                    String hour_on = String.valueOf(onHour);
                    if (onHour < 10) {
                        hour_on = "0" + hour_on;
                    }
                    String minute_on = String.valueOf(onMinute);
                    if (onMinute < 10) {
                        minute_on = "0" + minute_on;
                    }
                    String hour_off = String.valueOf(offHour);
                    if (offHour < 10) {
                        hour_off = "0" + hour_off;
                    }
                    String minute_off = String.valueOf(offMinute);
                    if (offMinute < 10) {
                        minute_off = "0" + minute_off;
                    }
                    holder.getTimeText().setText(hour_on + ":" + minute_on + "-" + hour_off + ":" + minute_off);   //起始时间
                    if (isOnce) {
                        holder.getWeekText().setText(this.context.getString(R.string.plug_clock_once_pop));
                    } else {
                        //周期按周和按天的循环
                        holder.getWeekText().setText(binaryToWeekText(week));
                    }
                    holder.getTypeText().setText(this.context.getString(R.string.plug_clock_status2));
                    int onTimeHour = onTime/60;
                    int onTimeMin = onTime%60;
                    int offTimeHour = offTime/60;
                    int offTimeMin = offTime%60;
                    holder.getTimeLongText().setText(this.context.getString(R.string.circle_start_time)+":"+onTimeHour+this.context.getString(R.string.add_clock_hour)+onTimeMin+this.context.getString(R.string.add_clock_min)+
                            "   "+this.context.getString(R.string.circle_end_time)+":"+offTimeHour+this.context.getString(R.string.add_clock_hour)+offTimeMin+this.context.getString(R.string.add_clock_min) );
                    break;
                }
                case 5: {  //定时关闭
                    // Reads characters 2-6 as one minute count, overlapping the on hour and minute
                    // slots. For example, "0078" is 120, shown as 2 and 0 in the delay layout that
                    // replaces the normal content.
                    int countdownTime = Integer.parseInt(data.substring(2, 6), 16);
                    holder.getContentLayout().setVisibility(View.GONE);
                    holder.getDelayLayout().setVisibility(View.VISIBLE);
                    holder.getTimeLongText().setVisibility(View.GONE);
                    holder.getWeekText().setVisibility(View.GONE);
                    holder.getTimeText().setVisibility(View.GONE);
                    holder.getDelayHourText().setText(String.valueOf(countdownTime / 60));
                    holder.getDelayMinText().setText(String.valueOf(countdownTime % 60));
                    break;
                }
            }
            // Position is captured at bind time, and listener must be non-null by now or the tap
            // throws.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(position);
                    return true;
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position,0,0);
                }
            });
        }catch (Exception e){
            Log.e("SmartClockAdapter","数据不正常"+e.getMessage());
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false so RecyclerView can attach the item itself.
        return new Holder(LayoutInflater.from(context).inflate(com.brivaro.doorbell.R.layout.item_smart_dev_plan_layout, viewGroup, false));
    }

    public void setListener(ClockItemListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // items must be non-null; its size is the row count.
        return items.size();
    }

    /**
     * Looks up every row view once when an item layout is inflated, so binding only sets text,
     * colors and visibility.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private LinearLayout delayLayout,contentLayout;
        private TextView delayHourText, delayMinText;
        private TextView timeText, weekText, typeText;
        private ImageView switchImage;
        private TextView timeLongText;

        public Holder(View view) {
            super(view);
            delayLayout = view.findViewById(com.brivaro.doorbell.R.id.lin_delay);
            contentLayout = (LinearLayout) view.findViewById(com.brivaro.doorbell.R.id.ll_content);
            timeText = view.findViewById(com.brivaro.doorbell.R.id.tv_time);
            weekText = (TextView) view.findViewById(com.brivaro.doorbell.R.id.tv_week);
            switchImage = view.findViewById(com.brivaro.doorbell.R.id.img_switch);
            timeLongText = view.findViewById(com.brivaro.doorbell.R.id.tv_time_long);
            delayHourText = view.findViewById(com.brivaro.doorbell.R.id.tv_delay_hour);
            delayMinText = (TextView) view.findViewById(com.brivaro.doorbell.R.id.tv_delay_min);
            typeText = (TextView) view.findViewById(com.brivaro.doorbell.R.id.tv_type);
        }

        public ImageView getSwitchImage() { return switchImage;}

        public LinearLayout getDelayLayout(){return delayLayout;}

        public LinearLayout getContentLayout(){return contentLayout;}

        public TextView getDelayHourText(){
            return delayHourText;
        }

        public TextView getDelayMinText(){
            return delayMinText;
        }

        public TextView getTimeText(){
            return  timeText;
        }

        public TextView getTimeLongText() {
            return timeLongText;
        }

        public TextView getTypeText(){
            return typeText;
        }

        public TextView getWeekText() {
            return weekText;
        }
    }
}
