/*
 * Backs a single-selection list of visitor-record device type entries, where each row shows the
 * entry's nickname. The row at the selected position gets the highlight text color and a visible
 * status icon; every other row gets the normal color and a hidden icon. Callers replace the list
 * with setItems and move the highlight with setSelectedPosition, and both trigger a redraw. Rows
 * are recycled through a holder attached as the view's tag.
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
import com.brivaro.doorbell.entity.VisitorRecordDevTypeMenuInfo;

import java.util.List;

/**
 * 门铃弹框adapter
 */

public class DevTypeMenuAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Raw list whose elements are cast to VisitorRecordDevTypeMenuInfo on read; getCount calls
     * size() on it directly, so it must not be null.
     */
    private List items;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called; the
     * position is not range-checked.
     */
    private int selectedPosition;

    public DevTypeMenuAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public VisitorRecordDevTypeMenuInfo getItem(int position) {
        return (VisitorRecordDevTypeMenuInfo) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setItems(List devTypeMenuInfos) {
        items = devTypeMenuInfos;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        // A new row and holder are built only when no recycled view is offered; the holder is
        // stored as the tag so later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_visirecord_devtype_menu, null);
            holder = new ViewHolder2();
            holder.nickText = (TextView) convertView.findViewById(R.id.iv_visitorDevNick);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_visitorSelectedStatus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // Both branches set color and visibility because a recycled view may still carry the
        // previous row's highlight.
        if (selectedPosition == position) {
            holder.nickText.setTextColor(context.getResources().getColor(com.brivaro.doorbell.commons.R.color.news_type_select_tv_color));
            holder.statusIcon.setVisibility(View.VISIBLE);
        } else {
            holder.nickText.setTextColor(context.getResources().getColor(com.brivaro.doorbell.commons.R.color.news_type_tv_color));
            holder.statusIcon.setVisibility(View.INVISIBLE);
        }
        VisitorRecordDevTypeMenuInfo info = (VisitorRecordDevTypeMenuInfo) items.get(position);
        String nick = info.getTypeNick();
        holder.nickText.setText(nick);
        return convertView;
    }

    public class ViewHolder2 {
        public TextView nickText;
        public ImageView statusIcon;
    }
}
