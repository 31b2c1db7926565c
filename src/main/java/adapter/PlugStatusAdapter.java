/*
 * Lists power-switch options from PlugSetBean objects, each row showing a title, a hint that is
 * hidden when empty, and a check image when the option is chosen. The style given at construction
 * picks one of two row layouts, which must both hold the same three view ids.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivaro.doorbell.bean.PlugSetBean;
import com.brivaro.doorbell.R;

import java.util.List;

/**
 * 电源开关适配器
 */
public class PlugStatusAdapter extends BaseAdapter {
    private final List items;
    private final Context context;
    /**
     * A value of 0 selects the plain status layout; any other value selects the light-status
     * layout.
     */
    private int style;

    public PlugStatusAdapter(Context context, List items, int style) {
        this.context = context;
        this.items = items;
        this.style = style;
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
     * Inflates a new row on every call, ignoring convertView, so no earlier state carries over.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (style == 0) {
            convertView = LayoutInflater.from(context)
                .inflate(R.layout.item_ele_status_layout, null);
        } else {
            convertView = LayoutInflater.from(context)
                .inflate(R.layout.item_ele_light_status_layout, null);
        }

        TextView tv_ele_status_value = (TextView) convertView
                .findViewById(R.id.tv_ele_status);
        TextView tv_ele_status_hint = convertView
                .findViewById(R.id.tv_ele_status_hint);
        ImageView img_pay = convertView
                .findViewById(R.id.img_pay);

        tv_ele_status_value.setText(((PlugSetBean) items.get(i)).getTitle());
        tv_ele_status_hint.setText(((PlugSetBean) items.get(i)).getHint());
        // An empty hint hides its line so the row leaves no blank space. A null hint would throw
        // here.
        if (((PlugSetBean) items.get(i)).getHint().length() == 0) {
            tv_ele_status_hint.setVisibility(View.GONE);
        } else {
            tv_ele_status_hint.setVisibility(View.VISIBLE);
        }
        // Hidden first and then shown only for the chosen option, so exactly the chosen rows carry
        // the mark.
        img_pay.setVisibility(View.GONE);
        if (((PlugSetBean) items.get(i)).isChoose()) {
            img_pay.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
