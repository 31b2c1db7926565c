/*
 * Shows a checklist of do-not-disturb date choices, each item being a HashMap with a "text" label
 * and a "flag" string. The checkbox is ticked only when the flag equals "true". setItems swaps the
 * whole list and refreshes it, and getView reuses rows through a cached holder.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivaro.doorbell.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 勿扰模式定制日期
 */
public class MuteDateAdapter extends BaseAdapter {
    private final Context context;

    private ArrayList items = null;
    private final LayoutInflater inflater;

    /**
     * The inflater is created once here and reused for every new row.
     */
    public MuteDateAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and redraws at once.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        this.notifyDataSetChanged();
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
     * Reuses convertView through the tag, so both views are set again on every bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder2 holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(
                R.layout.dialog_mute_setdate_listview_item, null);
            holder = new ViewHolder2();
            holder.textView = (TextView) convertView
                    .findViewById(R.id.tv_item_text);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.cb_item_checked);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // The item must hold a String under "flag". A missing flag throws, because equals is
        // called on it, and any value other than "true" leaves the box unchecked.
        HashMap item = (HashMap) items.get(position);
        // 星期 每天 周末...
        holder.textView.setText((CharSequence) item.get("text"));
        // true or false
        boolean isSelected = ((String) item.get("flag")).equals("true");

        holder.checkBox.setChecked(isSelected);
        return convertView;
    }

    public class ViewHolder2 {
        public TextView textView;
        public CheckBox checkBox;
    }
}
