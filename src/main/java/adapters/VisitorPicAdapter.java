/*
 * Renders a popup list of alarm-type entries, each row showing a title, a hint, and three more
 * fields as text: sid, lock news type and device news type. The selected row gets the highlight
 * color on the title and hint and a visible image. Other rows use the normal color and an image
 * set to GONE, which also removes its space from the layout. setSelectedPosition moves the
 * highlight and redraws, while the list stays fixed from construction.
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
import com.brivaro.doorbell.entity.SmartDevAlarmTypeData;

import java.util.List;

public class VisitorPicAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Elements are cast to SmartDevAlarmTypeData; size() and get() are called on the list without
     * null checks.
     */
    private final List items;
    /**
     * Defaults to 0, highlighting the first row until it is set.
     */
    private int selectedPosition;

    public VisitorPicAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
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
        ViewHolder2 holder;
        // A recycled view reuses the holder stored in its tag, so the six lookups run only when a
        // row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_visitor_pic_pop, null);
            holder = new ViewHolder2();
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_msgManagerPopWindownItem);
            holder.hintText = (TextView) convertView.findViewById(R.id.tv_msgManagerHintPopWindownItem);
            holder.sidText = (TextView) convertView.findViewById(R.id.tv_smart_dev_sid);
            holder.lockTypeText = (TextView) convertView.findViewById(R.id.tv_smart_lock_news_type);
            holder.devTypeText = (TextView) convertView.findViewById(R.id.tv_smart_news_dev_type);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_msgManagerPopWindownItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // Both branches reset color and visibility so a recycled row does not keep an earlier
        // highlight.
        if (selectedPosition == position) {
            holder.titleText.setTextColor(context.getResources().getColor(com.brivaro.doorbell.commons.R.color.news_type_select_tv_color));
            holder.hintText.setTextColor(context.getResources().getColor(com.brivaro.doorbell.commons.R.color.news_type_select_tv_color));
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.titleText.setTextColor(context.getResources().getColor(com.brivaro.doorbell.commons.R.color.news_type_tv_color));
            holder.hintText.setTextColor(context.getResources().getColor(com.brivaro.doorbell.commons.R.color.news_type_tv_color));
            holder.imageView.setVisibility(View.GONE);
        }
        // The same element is fetched and cast again for each field read.
        String title = ((SmartDevAlarmTypeData) items.get(position)).getSmartDevAlarmType();
        String hintInfo = ((SmartDevAlarmTypeData) items.get(position)).getSmartDevAlarmTypeHint();
        String sid = ((SmartDevAlarmTypeData) items.get(position)).getSmartDevSid();
        int type = ((SmartDevAlarmTypeData) items.get(position)).getSmartLockDevNewsType();
        int devType = ((SmartDevAlarmTypeData) items.get(position)).getSmartNewsDevType();
        holder.titleText.setText(title);
        // The hint value "flag" is shown as a single space instead; the hint must be non-null
        // because equals is called on it.
        if (hintInfo.equals("flag"))
            holder.hintText.setText(" ");
        else
            holder.hintText.setText(hintInfo);
        holder.sidText.setText(sid);
        // The int fields are shown as decimal text, so 3 becomes "3".
        holder.lockTypeText.setText(String.valueOf(type));
        holder.devTypeText.setText(String.valueOf(devType));
        return convertView;
    }


    public class ViewHolder2 {
        public TextView titleText;
        public TextView hintText;
        public TextView sidText;
        public TextView lockTypeText;
        public TextView devTypeText;
        public ImageView imageView;
    }
}
