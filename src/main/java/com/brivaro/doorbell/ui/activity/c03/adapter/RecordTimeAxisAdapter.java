/*
 * Binds a list of map items to equal-width cells, each holding a record view, and pads both ends
 * of the list with hidden cells. Each item map supplies a char[][] under "data" and a String under
 * "time". The cell width is totalWidth split evenly over columnCount. Taps go from each
 * ViewHolder's own listeners into this adapter, which implements the AdapterView listener
 * interfaces and forwards to its clickListener and longClickListener fields when they are set.
 */
package com.brivaro.doorbell.ui.activity.c03.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.xm.ui.widget.XMRecordView;

import java.util.List;
import java.util.Map;

public class RecordTimeAxisAdapter extends RecyclerView.Adapter<RecordTimeAxisAdapter.ViewHolder> implements  AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Held by reference, not copied. Elements are Maps read by key in onBindViewHolder, and a null
     * list gives zero items.
     */
    private List items;
    private AdapterView.OnItemClickListener clickListener;
    private AdapterView.OnItemLongClickListener longClickListener;
    private final int totalWidth;
    private int columnCount;
    private int timeStep;

    public RecordTimeAxisAdapter(Context context, List items, int totalWidth, int columnCount, int timeStep) {
        this.context = context;
        this.items = items;
        this.totalWidth = totalWidth;
        // A zero or negative column count falls back to 4. This also keeps the width division in
        // onCreateViewHolder from dividing by zero.
        this.columnCount = columnCount > 0 ? columnCount : 4;
        this.timeStep = timeStep;
        inflater = LayoutInflater.from(context);
    }

    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // the first and last columnCount / 2 items are hidden padding
        if(position < columnCount/2 || position >= (getItemCount()-(columnCount/2))){
            viewHolder.getRecordView().setShow(false);
            viewHolder.getRecordView().requestLayout();
            return;
        }
        // The unit is reset only when it differs from timeStep*60, for example 600 for a timeStep
        // of 10.
        if(viewHolder.getRecordView().getTimeUnit() != timeStep*60){
            viewHolder.getRecordView().setTimeUnit(timeStep*60);
        }
        // Throws ClassCastException if the item is not a Map or its "data" entry is not a
        // char[][]. A missing key passes null.
        viewHolder.getRecordView().setData((char[][]) ((Map) items.get(position)).get("data"));
        viewHolder.getRecordView().setShowTime((String) ((Map) items.get(position)).get("time"));
        viewHolder.getRecordView().requestLayout();
        viewHolder.getRecordView().setShow(true);
        // True only for the last visible cell. With 10 items and columnCount 4 that is position 7,
        // since 7+1 equals 10-2.
        boolean isLast = (position+1) == (getItemCount() - (columnCount / 2))?true:false;
        viewHolder.getRecordView().setLastTime(isLast);
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.c03_time_match_league_round_item, parent, false);
        // Passes this adapter as both listeners, so holder clicks are routed through onItemClick
        // and onItemLongClick.
        ViewHolder viewHolder = new ViewHolder(v, this, this);
        viewHolder.setItemLayout((LinearLayout) v.findViewById(R.id.match_league_roung_item_ll));
        viewHolder.setRecordView((XMRecordView) v.findViewById(R.id.imageView));
        viewHolder.setTimeText((TextView) v.findViewById(R.id.textView));
        // Integer division sets each cell width: 1080 over 4 gives 270, while 1000 over 3 gives
        // 333 and drops the remainder.
        viewHolder.getItemLayout().getLayoutParams().width = totalWidth / columnCount;
        return viewHolder;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing happens until a click listener has been set.
        if (clickListener != null) {
            clickListener.onItemClick(parent, view, position, id);
        }
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (longClickListener != null)
            longClickListener.onItemLongClick(parent, view, position, id);
        // Always returns false, so the long press is reported as not handled.
        return false;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final AdapterView.OnItemClickListener clickListener;
        private final AdapterView.OnItemLongClickListener longClickListener;
        private LinearLayout itemLayout;
        private XMRecordView recordView;
        private TextView timeText;

        public ViewHolder(View itemView, AdapterView.OnItemClickListener clickListener, AdapterView.OnItemLongClickListener longClickListener) {
            super(itemView);
            this.clickListener = clickListener;
            this.longClickListener = longClickListener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public LinearLayout getItemLayout() {
            return itemLayout;
        }

        public XMRecordView getRecordView() {
            return recordView;
        }

        public void setItemLayout(LinearLayout itemLayout) {
            this.itemLayout = itemLayout;
        }

        public void setRecordView(XMRecordView recordView) {
            this.recordView = recordView;
        }

        public void setTimeText(TextView timeText) {
            this.timeText = timeText;
        }

        public void onClick(View v) {
            if (clickListener != null) {
                // The forwarded parent is always null; the position comes from getPosition().
                clickListener.onItemClick(null, v, getPosition(), getItemId());
            }
        }

        public boolean onLongClick(View v) {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(null, v, getPosition(), getItemId());
            }
            // Returns false so the long click is not consumed.
            return false;
        }
    }
}
