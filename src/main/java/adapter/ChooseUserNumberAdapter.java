/*
 * Backs a list of user numbers in which each row is freshly inflated on every getView call,
 * without reusing the recycled convertView. Each row's label joins a user-type name from
 * DisplayHelper with the two-digit identifier, and its background shows one of three states: gray,
 * selected or plain.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.UserNumberBean;

import java.util.List;

import app.util.DisplayHelper;

public class ChooseUserNumberAdapter extends BaseAdapter {

    
    private List items;
    
    private Context context;
    
    public ChooseUserNumberAdapter(List items,Context context) {
        this.items=items;
        this.context=context;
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
        // The list must hold UserNumberBean.DataBean elements; any other element type throws
        // ClassCastException here.
        UserNumberBean.DataBean bean= (UserNumberBean.DataBean) items.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_user_number_layout, null);
        
        TextView tvItem = (TextView) view.findViewById(R.id.tv_choose_user_number);
        // The identifier must parse as an int, or Integer.parseInt throws NumberFormatException;
        // "%02d" pads it, so "7" becomes "07" and "12" stays "12".
        tvItem.setText(""+ DisplayHelper.getInstance().getUserTypeName(context,bean.getType())+ String.format("%02d", Integer.parseInt(bean.getIdentifier())));
        tvItem.setTextColor(context.getResources().getColor(com.brivaro.doorbell.commons.R.color.common_color_666666));
        // Gray is checked before selected, so a gray item never shows the selected style; only the
        // selected, non-gray case switches the text to white over the default grey set just above.
        if (bean.isGray()) {
            tvItem.setBackgroundResource(com.brivaro.doorbell.R.drawable.btn_style_gray_back);
        }else {
            if (bean.isSelected()) {
                tvItem.setBackgroundResource(com.brivaro.doorbell.R.drawable.btn_style_read_orange);
                tvItem.setTextColor(context.getResources().getColor(com.brivaro.doorbell.commons.R.color.white));
            }else {
                tvItem.setBackgroundResource(com.brivaro.doorbell.R.drawable.btn_style_white_back);
            }
        }
        return view;
    }

}
