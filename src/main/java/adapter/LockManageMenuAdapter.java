/*
 * Fills a menu grid from LockManageMenuBean items. Every getView call inflates a new row, without
 * reusing the recycled convertView. It then sets the row's icon from the bean's drawable resource
 * id and its title from the bean's title. The root background marks whether the item is currently
 * chosen.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.LockManageMenuBean;

import java.util.List;

public class LockManageMenuAdapter extends BaseAdapter {

    
    private final List items;
    
    private final Context context;
    
    public LockManageMenuAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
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
        
        View childView = LayoutInflater.from(context).inflate(R.layout.item_lock_menu_layout, null);
        
        ImageView imgMenu = (ImageView) childView.findViewById(R.id.img_menu_logo);
        LinearLayout gvRoot = (LinearLayout) childView.findViewById(R.id.gv_choose_root);
        TextView tvMenuName = (TextView) childView.findViewById(R.id.tv_menu_name);
        // The list must hold LockManageMenuBean elements; getRes returns a drawable resource id,
        // which is passed straight to setImageResource.
        int res=((LockManageMenuBean) items.get(position)).getRes();
        imgMenu.setImageResource(res);
        
        tvMenuName.setText(((LockManageMenuBean) items.get(position)).getTitle());
        
        // The chosen flag is read on every bind, so changing it on a bean and then calling
        // notifyDataSetChanged restyles that row.
        if (((LockManageMenuBean) items.get(position)).isChoose()) {
            gvRoot.setBackgroundResource(com.brivaro.doorbell.R.drawable.btn_style_switch_network);
        }else {
            gvRoot.setBackgroundResource(com.brivaro.doorbell.R.drawable.btn_style_white);
        }
        return childView;
    }
    
}
