/*
 * Feeds a popup menu of message-type entries, each row showing a message title and a device
 * nickname. One row is marked as selected with a highlight color on both texts and a visible
 * status icon. setSelectedPosition moves the mark and redraws, while the list itself is fixed at
 * construction. Count and item lookups tolerate a null list or an out-of-range position, but
 * getView reads the list directly.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.SmartDevMessageTypeData;

import java.util.List;

public class PopMenuAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Elements are cast to SmartDevMessageTypeData in getView; a null entry leaves a recycled row
     * showing whatever it last displayed.
     */
    private final List items;
    /**
     * Defaults to 0, so the first row is marked until setSelectedPosition is called.
     */
    private int selectedPosition;

    public PopMenuAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not called for it.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing for a null list, a negative index, or an index at or
        // past the size.
        if (items == null || position < 0 || position >= items
                .size())
            return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_msg_manager_popwindown,
                    null);
            holder = new ViewHolder2();
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_alarmMenuContent);
            holder.nickText = (TextView) convertView.findViewById(R.id.tv_alarmMenuDevNick);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_alarmMenuStatus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        SmartDevMessageTypeData messageTypeData = (SmartDevMessageTypeData) items.get(position);
        if (messageTypeData != null) {
            //默认颜色
            int tv_color = com.brivaro.doorbell.commons.R.color.news_type_tv_color;
            if (selectedPosition == position) {
                tv_color = com.brivaro.doorbell.commons.R.color.news_type_select_tv_color;
                // Both branches set the icon visibility so a recycled row does not keep an earlier
                // highlight.
                holder.statusIcon.setVisibility(View.VISIBLE);
            } else {
                holder.statusIcon.setVisibility(View.INVISIBLE);
            }
            holder.contentText.setTextColor(context.getResources().getColor(tv_color));
            holder.nickText.setTextColor(context.getResources().getColor(tv_color));
            holder.contentText.setText(messageTypeData.getMessageTitle());
            holder.nickText.setText(messageTypeData.getDevNick());
        }
        return convertView;
    }


    public class ViewHolder2 {
        public TextView contentText;
        public TextView nickText;
        public ImageView statusIcon;
    }
}
