/*
 * A grid adapter of family nicknames that marks at most one cell through the view's selected
 * state, which the layout can style. The choice is held as a position, not a nickname, and setData
 * does not reset it, so after new data the same position is marked even if a different nickname
 * now sits there.
 */
package facegroup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivaro.doorbell.R;

import java.util.List;

import bean.FamilyNickItem;

/** The family nicknames offered as group names; the chosen one is shown selected. */
public class FamilyNickAdapter extends BaseAdapter {

    private final Context context;
    private List<FamilyNickItem> items;
    /**
     * -1 matches no row, so nothing shows as selected until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public FamilyNickAdapter(Context context, List<FamilyNickItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setData(List<FamilyNickItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid.
        return items == null ? 0 : items.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.family_nick_grid_item, parent, false);
        }
        TextView nick = convertView.findViewById(R.id.tv_family_nick);
        nick.setText(items.get(position).getFamilyNick());
        nick.setSelected(position == selectedPosition);
        return convertView;
    }
}
