/*
 * Supplies a list widget with one row per entry of items, each row showing the entry as text in a
 * single TextView. getCount and getItem read straight from the list passed to the constructor, so
 * later changes to that list appear once the widget asks for views again. Rows are recycled
 * through a holder kept in each view's tag.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivaro.doorbell.R;

import java.util.List;

/**
 * Description：配网流程wifi列表集合
 */
public class BindWifiAdapter extends BaseAdapter {

    private final String tag = BindWifiAdapter.class.getSimpleName();
    private final Context context;
    /**
     * Entries must be CharSequence values, because getView casts each one before setting it as
     * text.
     */
    private final List items;

    public BindWifiAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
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
        BindWifiViewHolder holder = null;
        if (convertView == null) {
            // A new row is inflated only when no recycled view is offered; the holder stored in
            // its tag lets later reuses skip the findViewById lookup.
            convertView = LayoutInflater.from(context).inflate(R.layout.bind_process_wifi_list_item, null);
            holder = new BindWifiViewHolder();
            holder.ssidView = (TextView) convertView.findViewById(R.id.tv_wifi_ssid_nick);
            convertView.setTag(holder);
        } else {
            holder = (BindWifiViewHolder) convertView.getTag();
        }
        holder.ssidView.setText((CharSequence) items.get(position));
        return convertView;
    }


    private class BindWifiViewHolder {
        TextView ssidView;
    }

}
