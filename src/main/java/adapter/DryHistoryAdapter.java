/*
 * Lists history records, each row showing only the creation time of an
 * AnimalDryHistory.ContentBean, formatted as a slash-separated date by DateUtils.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivaro.doorbell.bean.AnimalDryHistory;
import com.brivaro.doorbell.R;

import java.util.List;

import app.util.DateUtils;

public class DryHistoryAdapter extends BaseAdapter {
    /**
     * Kept by reference, so changes the caller makes to it appear after the next refresh.
     */
    private final List items;
    private final Context context;

    public DryHistoryAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * A fresh row is inflated on every call, ignoring convertView. Every item must be a
     * ContentBean or the cast throws.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        convertView = LayoutInflater.from(context)
            .inflate(R.layout.item_dry_list_history, null);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        AnimalDryHistory.ContentBean bean =
                (AnimalDryHistory.ContentBean) items.get(i);
        tv_time.setText(DateUtils.getInstance().formatSlashDate(bean.getCreateTime()));
        return convertView;
    }
}
