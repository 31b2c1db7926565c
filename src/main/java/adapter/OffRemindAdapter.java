/*
 * Shows a list of reminder durations, stored as numeric strings of seconds, as readable text with
 * a check icon on one chosen row. getView recycles rows through a holder in the view tag and
 * passes them to bindView. bindView parses the entry, formats it with formatRemindText and sets
 * the icon by comparing the row position with selectedIndex. setSelectedIndex moves the mark and
 * asks the list to redraw.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivaro.doorbell.R;

import java.util.List;

import app.util.StringUtils2;

/**
 * Description：关门提醒模式适配器
 */
public class OffRemindAdapter extends BaseAdapter {

    private final String tag = OffRemindAdapter.class.getSimpleName();
    private final List items;
    private final Context context;

    /**
     * Holds a row position, not a duration: the constructor stores its third argument here
     * unchanged. -1, or any position outside the list, leaves every row unchecked.
     */
    private int selectedIndex = -1;

    public OffRemindAdapter(List item, Context context, int selectedTime) {
        this.items = item;
        this.context = context;
        this.selectedIndex = selectedTime;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OffRemindViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new OffRemindViewHolder();
            view = LayoutInflater.from(context).inflate(com.brivaro.doorbell.settings.R.layout.off_remind_adapter_layout, null);
            holder.valueText = (TextView) view.findViewById(com.brivaro.doorbell.settings.R.id.tv_off_remind_val);
            holder.checkIcon = (ImageView) view.findViewById(com.brivaro.doorbell.settings.R.id.iv_select_tag);
            view.setTag(holder);
        } else {
            holder = (OffRemindViewHolder) convertView.getTag();
            view = convertView;
        }
        bindView(holder, position);

        return view;
    }



    /**
     * Picks a template by range. -1 and 0 give the no-reminder text. 1 to 59 fill the seconds
     * template, so 30 gives it "30". 60 and above fill the minutes template with whole minutes,
     * because time / 60 is integer division before the round, so 90 gives "1". Any other negative
     * value returns null.
     */
    private String formatRemindText(int time) {
        String result = null;
        if (time == -1 || time == 0) {
            result = context.getString(R.string.bing_process_off_door_unremind);
        } else if (time > 0 && time < 60) {
            result = StringUtils2.format(context.getString(R.string.bing_process_off_door_remind_secs), String.valueOf(time));
        } else if (time >= 60) {
            result = StringUtils2.format(context.getString(R.string.bing_process_off_door_remind_minutes), String.valueOf(Math.round(time / 60)));
        }
        return result;
    }

    public void bindView(OffRemindViewHolder viewHolder, int position) {
        // Each entry must be a String holding a decimal integer; anything else throws
        // ClassCastException or NumberFormatException here.
        String text = (String) items.get(position);
        String time = formatRemindText(Integer.parseInt(text));

        viewHolder.valueText.setText(time);
        if(position ==selectedIndex){
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        }else {
            viewHolder.checkIcon.setVisibility(View.GONE);
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // notifyDataSetChanged makes the list call getView again, so the old row drops its icon
        // and the newly selected row gains it.
        this.notifyDataSetChanged();
    }

    class OffRemindViewHolder {
        TextView valueText;
        ImageView checkIcon;
    }

}
